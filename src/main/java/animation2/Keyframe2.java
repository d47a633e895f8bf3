/*
 * Holds one keyframe span of type T: start and end values, a frame range, and either one
 * interpolator or separate x and y interpolators. Frame positions are turned into fractions of the
 * composition's duration on first use and cached, and containsProgress tests a fraction against
 * that half-open range. The numeric getters cast the generic values to Float or Integer once and
 * cache the result.
 */
package animation2;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * Keyframe implementation for general use. Can have custom start and end values.
 *
 */
public class Keyframe2<T> {
  /**
   * Null only for the single-value constructor, where the progress getters report the whole 0 to 1
   * range.
   */
  private final LottieComposition composition;

  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;
  public final float startFrame;
  public Float endFrame;
  private float startValueFloat = -3.9876458E06F;
  private float endValueFloat = -3.9876458E06F;
  private int startValueInt = 784923401;
  private int endValueInt = 784923401;
  /**
   * Float.MIN_VALUE marks a progress that is not yet computed, and the first getter call replaces
   * it.
   */
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  public PointF startControlPoint = null;
  public PointF endControlPoint = null;

  public Keyframe2(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe2(LottieComposition composition, T startValue, T endValue,
      Interpolator xInterpolator, Interpolator yInterpolator,
      float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  protected Keyframe2(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator,
      float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Builds a keyframe with equal start and end values and no interpolators, so isStatic is true
   * and the range covers all progress.
   */
  public Keyframe2(T startValue) {
    this.composition = null;
    this.startValue = startValue;
    this.endValue = startValue;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(float progress) {
    // Start is inclusive and end exclusive, so two neighbouring keyframes that share a boundary
    // never both claim it.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public boolean isStatic() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Example: with composition start frame 0, 60 duration frames and startFrame 30, the start
      // progress is 30 / 60 = 0.5.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgress == Float.MIN_VALUE) {
      // A null endFrame stretches this keyframe to the end of the composition.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Continuing the example, endFrame 45 gives (45 - 30) / 60 = 0.25, which is added to 0.5
        // for 0.75. The value is cached, so changes to endFrame after the first call are not seen.
        float durationFrames = endFrame - startFrame;
        float durationProgress = durationFrames / composition.getDurationFrames();
        endProgress = getStartProgress() + durationProgress;
      }
    }
    return endProgress;
  }

  public float getStartValueFloat() {
    if (startValueFloat == -3.9876458E06F) {
      // Throws ClassCastException unless the value is a Float, and unboxing a null value throws
      // NullPointerException. The Integer getters below behave the same way.
      startValueFloat = (Float) (this.startValue);
    }
    return startValueFloat;
  }

  public float getEndValueFloat() {
    if (endValueFloat == -3.9876458E06F) {
      endValueFloat = (Float) (this.endValue);
    }
    return endValueFloat;
  }

  public int getStartValueInt() {
    if (startValueInt == 784923401) {
      startValueInt = (Integer) (this.startValue);
    }
    return startValueInt;
  }

  public int getEndValueInt() {
    if (endValueInt == 784923401) {
      endValueInt = (Integer) this.endValue;
    }
    return endValueInt;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
