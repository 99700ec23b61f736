/*
 * Marks a section heading row in G6Adapter; title is its text.
 */
package me.garsavio.base.g6g7;

public class G6Title {
   public String title;

   public G6Title(String title) {
      this.title = title;
   }
}
