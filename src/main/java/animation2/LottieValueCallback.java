package animation2;

import keyframes.KeyframeAnimation;

/**
 * A LottieValueCallback can be used to overwrite the output of a keyframe animation at runtime.
 *
 */
public class LottieValueCallback<T> {

  private final FrameInfo<T> frameInfo = new FrameInfo<>();
  protected T value = null;
  private KeyframeAnimation<?, ?> animation;

  public LottieValueCallback() {
    this.value = null;
  }

  public LottieValueCallback(T value) {
    this.value = value;
  }

  public final void setAnimation(KeyframeAnimation<?, ?> animation) {
    this.animation = animation;
  }

  public final T getValueInternal(float startFrame, float endFrame, T startValue, T endValue,
      float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
    return getValue(frameInfo.set(startFrame, endFrame, startValue, endValue,
        linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
  }

  /**
   * Override this to return a dynamic value for every frame.
   */
  public T getValue(FrameInfo<T> frameInfo) {
    return value;
  }
}
