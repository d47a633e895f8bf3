/*
 * Wraps a public, mutable imgUrl string set by the constructor.
 */
package app.model.holder;

public class ImgUrlHolder {
    public String imgUrl;

    public ImgUrlHolder(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
