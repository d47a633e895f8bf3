/*
 * Contract for elements that resolve key paths into an accumulator list and take typed value
 * callbacks per property.
 */
package app.model;

import java.util.List;

import animation2.LottieValueCallback;
import com.airbnb.lottie.model.KeyPath;

public interface KeyPathElement {
	void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentParialKeyPath);

	<T> void setValueCallback(T property, LottieValueCallback<T> callback);
}
