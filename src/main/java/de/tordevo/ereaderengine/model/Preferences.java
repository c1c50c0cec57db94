/*
 * Holds reader display settings: font size and name, night mode, line spacing, margin and theme.
 */
package de.tordevo.ereaderengine.model;

public class Preferences {
   private int fontSize;
   private String fontName;
   private Boolean nightMode;
   private int lineSpacing;
   private int margin;
   private String theme;

   public Preferences() {
      // Night mode starts on, while the three ints start at 0 and fontName and theme stay null
      // until set; setNightMode may store null.
      this.nightMode = true;
      this.fontSize = 0;
      this.lineSpacing = 0;
      this.margin = 0;
   }

   public int getFontSize() {
      return fontSize;
   }

   public void setFontSize(int size) {
      this.fontSize = size;
   }

   public String getFontName() {
      return fontName;
   }

   public void setFontName(String name) {
      this.fontName = name;
   }

   public Boolean getNightMode() {
      return nightMode;
   }

   public void setNightMode(Boolean nightMode) {
      this.nightMode = nightMode;
   }

   public void setLineSpacing(int spacing) {
      this.lineSpacing = spacing;
   }

   public void setTheme(String name) {
      theme = name;
   }
}
