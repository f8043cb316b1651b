/*
 * Empty service provider with only a no-argument constructor.
 */
package JavaLog.mobility.services;

public class MARletServices implements ServiceProvider
{

	public MARletServices()
	{
	}

}
