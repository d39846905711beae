/*
 * Joins strings with one slash between neighbours and none at the ends; no parts give "", and
 * join("a/","b") gives "a//b", with no normalising.
 */
package pathutil;

public class PathJoiner {
    
    public static String join(String... parts) {
        if (parts.length == 0) return "";
        if (parts.length == 1) return parts[0];
        
        StringBuilder result = new StringBuilder();
        result.append(parts[0]);
        
        for (int i = 1; i < parts.length; i++) {
            result.append("/");
            result.append(parts[i]);
        }
        
        return result.toString();
    }
}
