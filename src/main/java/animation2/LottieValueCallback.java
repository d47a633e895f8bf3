package animation2;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

/**
 * A LottieValueCallback can be used to overwrite the output of a keyframe animation at runtime.
 *
 */
public class LottieValueCallback<T> {

  private final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();
  protected T value = null;
  private BaseKeyframeAnimation<?, ?> animation;

  public LottieValueCallback() {
    this.value = null;
  }

  public LottieValueCallback(T value) {
    this.value = value;
  }

  public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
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
  public T getValue(LottieFrameInfo<T> frameInfo) {
    return value;
  }
}
