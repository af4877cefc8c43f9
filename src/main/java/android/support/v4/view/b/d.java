package android.support.v4.view.b;

import android.view.animation.Interpolator;

// Linearly interpolates between evenly spaced values of a lookup table.
abstract class d implements Interpolator {
   private final float[] a;
   private final float b;

   protected d(float[] values) {
      this.a = values;
      this.b = 1.0F / (float)(this.a.length - 1);
   }

   public float getInterpolation(float input) {
      if(input >= 1.0F) {
         return 1.0F;
      } else if(input <= 0.0F) {
         return 0.0F;
      } else {
         float step = this.b;
         float[] values = this.a;
         int position = Math.min((int)((float)(values.length - 1) * input), values.length - 2);
         float start = values[position];
         values = this.a;
         return start + (input - (float)position * step) / step * (values[position + 1] - values[position]);
      }
   }
}
