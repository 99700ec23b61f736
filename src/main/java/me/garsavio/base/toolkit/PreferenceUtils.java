/*
 * Wraps SharedPreferences so callers read and write plain Objects by key, in a named private file
 * or the app's default file. Reads pick the typed getter by the default value's runtime type, and
 * writes pick the putter by each value's type. Every read, write and removal goes through the
 * shared read, write and remove helpers, and writes and removals are committed before the call
 * returns.
 */
package me.garsavio.base.toolkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences in one place: a named file or the default one. The value's type (or the
 * default's, when reading) picks the typed getter or putter.
 */
public class PreferenceUtils {

   public static SharedPreferences getPreferences(Context context, String fileName) {
      return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
   }

   /**
    * The caller casts the result back to the default's type. A key stored as another type makes
    * the typed getter throw ClassCastException.
    */
   public static Object getValue(Context context, String fileName, String key, Object defValue) {
      return read(getPreferences(context, fileName), key, defValue);
   }

   public static Object getDefaultValue(Context context, String key, Object defValue) {
      return read(PreferenceManager.getDefaultSharedPreferences(context), key, defValue);
   }

   /**
    * keyValues alternate key and value: "a", 1, "b", true.
    */
   public static void putValues(Context context, String fileName, Object... keyValues) {
      write(getPreferences(context, fileName), keyValues);
   }

   public static void putDefaultValues(Context context, Object... keyValues) {
      write(PreferenceManager.getDefaultSharedPreferences(context), keyValues);
   }

   /**
    * Keys of a named file. The array parameter (not varargs) keeps a call with plain string
    * arguments on the default-file form below.
    */
   public static void removeValues(Context context, String fileName, String[] keys) {
      remove(getPreferences(context, fileName), keys);
   }

   public static void removeValues(Context context, String... keys) {
      remove(PreferenceManager.getDefaultSharedPreferences(context), keys);
   }

   private static Object read(SharedPreferences p, String key, Object defValue) {
      if (defValue instanceof Integer) {
         return p.getInt(key, (Integer) defValue);
      } else if (defValue instanceof Boolean) {
         return p.getBoolean(key, (Boolean) defValue);
      } else if (defValue instanceof Long) {
         return p.getLong(key, (Long) defValue);
      } else if (defValue instanceof Float) {
         return p.getFloat(key, (Float) defValue);
      }
      // Any other default, including null, is read as a String, so a null default gives null for
      // an absent key.
      return p.getString(key, (String) defValue);
   }

   private static void write(SharedPreferences p, Object[] keyValues) {
      SharedPreferences.Editor editor = p.edit();
      // A trailing key with no value is skipped: ("a", 1, "b") writes only a.
      for (int i = 0; i + 1 < keyValues.length; i += 2) {
         // Keys must be Strings, or this cast fails.
         String key = (String) keyValues[i];
         Object value = keyValues[i + 1];
         if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
         } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
         } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
         } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
         } else {
            // Other types are stored as their toString text: a Double 1.5 is saved as the String
            // "1.5" and must be read back with a String default. Putting a null string removes the
            // key.
            editor.putString(key, value == null ? null : value.toString());
         }
      }
      // commit writes to disk on the calling thread and returns only when the write is done.
      editor.commit();
   }

   private static void remove(SharedPreferences p, String[] keys) {
      SharedPreferences.Editor editor = p.edit();
      for (String key : keys) {
         editor.remove(key);
      }
      editor.commit();
   }
}
