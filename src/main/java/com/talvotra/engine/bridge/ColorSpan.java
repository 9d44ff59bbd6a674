package com.talvotra.engine.bridge;

final class ColorSpan {
   final TextPageView owner;
   public int color;
   public int start;
   public int count;
   public int remaining;

   public ColorSpan(TextPageView page, int color, int start, int count) {
      this.owner = page;
      this.color = color;
      this.start = start;
      this.count = count;
      this.remaining = 0;
   }
}
