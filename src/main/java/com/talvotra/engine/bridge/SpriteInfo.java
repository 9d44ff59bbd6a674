package com.talvotra.engine.bridge;

final class SpriteInfo {
   final TextPageView owner;
   public int x;
   public int y;
   public int count;
   public int index;

   public SpriteInfo(TextPageView page, int x, int y, int count) {
      this.owner = page;
      this.x = x;
      this.y = y;
      this.count = count;
      this.index = 0;
   }
}
