/*
 * Gives member searches a replaceable TypeCompatibility that subclasses consult to match parameter
 * types against given arguments.
 */
package JavaLog.reflection;

public abstract class ArgInvocator extends Invocator {
  private TypeCompatibility typeCompat;

  public TypeCompatibility typeCompat() {
    return typeCompat;
  }

  public ArgInvocator() {
    typeCompat = new DefTypeCompatibility();
  }

  public ArgInvocator(TypeCompatibility tc) {
    typeCompat = tc;
  }

}
