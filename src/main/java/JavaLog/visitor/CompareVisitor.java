/*
 * Base for visitors that compare a term with an opponent term, with one boolean visit method per
 * term class, plus helpers that order strings by char code.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.PlStructArgs;
import JavaLog.PlVar;

public abstract class CompareVisitor {
  
  public abstract boolean visitPlVar(PlVar o, PlObject opponent);

  public abstract boolean visitPlStructArgs(PlStructArgs o, PlObject opponent);

  public abstract boolean visitPlJavaObj(PlJavaObj o, PlObject opponent);

  public abstract boolean visitPlInt(PlInt o, PlObject opponent);

  public abstract boolean visitPlAtom(PlAtom o, PlObject opponent);
    
  public abstract boolean visitPlReal(PlReal o, PlObject opponent);

  /**
   * Lexicographic by char code: the first differing char decides, otherwise the shorter string is
   * less; "ab" vs "abc" ends the loop and gives 2-3 < 0, so true.
   */
  protected boolean lessthan(String str1, String str2)  {
    int len1 = str1.length();
    int len2 = str2.length();
    int n = Math.min(len1, len2);
    char v1[] = str1.toCharArray();
    char v2[] = str2.toCharArray();
    int i = 0;
    int j = 0;
    int c1, c2;

    while( n-- != 0) {
      if ((c1 = v1[i++]) != (c2 = v2[j++]))
	return ( c1-c2 < 0 ? true : false );
    }
    return len1-len2 < 0 ? true : false;
  }
    
  /**
   * Same walk with the test reversed: "b" vs "abc" gives 'b'-'a' > 0 at the first char, so true.
   */
  protected boolean greater(String str1, String str2) {
    int len1 = str1.length();
    int len2 = str2.length();
    int n = Math.min(len1, len2);
    char v1[] = str1.toCharArray();
    char v2[] = str2.toCharArray();
    int i = 0;
    int j = 0;
    int c1, c2;
    
    while (n-- != 0) {
      if  ((c1 = v1[i++]) != (c2 = v2[j++]))
	return ( c1-c2 > 0 ? true : false );
    }
    return ( len1-len2 > 0 ? true : false );
  }
    
  protected boolean lessOrEqual(String str1, String str2) {
    // Equal strings give false from greater, so true here.
    return (greater(str1, str2) ? false : true);
  }

}
