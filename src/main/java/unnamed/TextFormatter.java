/*
 * String helpers: formatMessage fills indexed {n} placeholders and extractCallArg takes the
 * argument out of a "name(arg)" call string.
 */
package unnamed;

public class TextFormatter {
   // Replaces {n} placeholders with args[n]; invalid or missing indexes become "?".
   public static String formatMessage(String pattern, Object[] args) {
      if (pattern != null) {
         StringBuffer buffer = new StringBuffer();
         int length = pattern.length();
         int depth = 0;
         int last = 0;
         int start = -1;

         // depth counts nested braces, and only the outermost pair is replaced, using its whole
         // inner text as the key. "a{0}b" with ["X"] gives "aXb". "{{0}}" has the key "{0}", which
         // is not a number, so it gives "?".
         for(int i = 0; i < length; ++i) {
            if (pattern.charAt(i) == '{') {
               ++depth;
               if (depth == 1) {
                  start = i;
                  buffer.append(pattern.substring(last, i));
                  last = i;
               }
            }

            if (pattern.charAt(i) == '}') {
               if (depth == 1) {
                  String key = pattern.substring(start + 1, i);
                  buffer.append(formatArg(key, args));
                  start = -1;
                  last = i + 1;
               }

               --depth;
            }
         }

         // An unclosed brace treats the rest as a key: "ab{1" with ["x","y"] gives "aby".
         if (depth > 0) {
            buffer.append(formatArg(pattern.substring(start + 1), args));
         } else {
            buffer.append(pattern.substring(last));
         }

         return buffer.toString();
      } else {
         return null;
      }
   }

   private static String formatArg(String key, Object[] args) {
      try {
         int index = Integer.parseInt(key);
         return args != null && index >= 0 && index < args.length && args[index] != null ? args[index].toString() : "?";
      } catch (NumberFormatException e) {
         return "?";
      }
   }

   /**
    * Needs call to start with name and uses the first ')' in the string. ("down","down(2)") gives
    * "2", ("f","f(g(x))") gives "g(x", and no match gives null.
    */
   public static String extractCallArg(String name, String call) {
      String result = null;
      if (call.startsWith(name)) {
         int open = call.indexOf(name + "(");
         int close = call.indexOf(")");
         if (open != -1 && close != -1 && open < close) {
            result = call.substring(open + name.length() + 1, close);
         }
      }

      return result;
   }
}
