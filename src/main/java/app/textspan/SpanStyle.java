/*
 * Holds the visual settings of a tag span as public fields. The settings are filled through a
 * Builder, whose setters chain, and build() copies every builder field into a new SpanStyle. Each
 * build returns a separate object, so later builder changes leave styles already built untouched.
 */
package app.textspan;

/***
 * span配置类，定义tag的各项属性
 */
public class SpanStyle {

    /***
     * SpanStyle配置类，提供Builder模式设置SpanStyle属性
     */
    public static class Builder {

        /**
         * Unset fields stay 0. cornerRadius and marginStart have no setter, so outside this
         * package or a subclass they stay 0.
         */
        protected int backgroundColor;
        protected int textColor;
        protected float textSize;
        protected float cornerRadius;
        protected float paddingStart;
        protected float paddingEnd;
        protected float marginStart;
        protected float marginEnd;

        /**
         * With a stroke width of 0 the tag does not widen, since RoundedTagSpan adds twice this
         * value to its width.
         */
        public float strokeWidth = 0;
        public int strokeColor = 0;

        /**
         * 生成SpanStyle
         */
        public SpanStyle build() {
            // The builder can be reused to build several styles, because each call copies values
            // into a fresh object.
            SpanStyle style = new SpanStyle();
            style.backgroundColor = backgroundColor;
            style.textColor = textColor;
            style.textSize = textSize;
            style.cornerRadius = cornerRadius;
            style.paddingStart = paddingStart;
            style.paddingEnd = paddingEnd;
            style.marginStart = marginStart;
            style.marginEnd = marginEnd;
            style.strokeWidth = strokeWidth;
            style.strokeColor = strokeColor;
            return style;
        }

        /**
         * 设置背景颜色
         */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            // Each setter returns the builder, so calls chain, e.g. new
            // Builder().setTextColor(c).setTextSize(12f).build().
            return this;
        }

        /**
         * 设置右间距
         */
        public Builder setMarginEnd(float marginEnd) {
            // In right-to-left layouts RoundedTagSpan uses this as the leading margin.
            this.marginEnd = marginEnd;
            return this;
        }

        /**
         * 设置右边距
         */
        public Builder setPaddingEnd(float paddingEnd) {
            this.paddingEnd = paddingEnd;
            return this;
        }

        /**
         * 设置左边距
         */
        public Builder setPaddingStart(float paddingStart) {
            // In right-to-left layouts RoundedTagSpan uses this as the trailing padding.
            this.paddingStart = paddingStart;
            return this;
        }

        /**
         * 设置边框颜色
         */
        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        /**
         * 设置边框宽度
         */
        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * 设置文字颜色
         */
        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * 设置文字大小
         */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }
    }

    /**
     * The fields are mutable, and spans read them on every measure and draw, so editing a shared
     * style changes every tag that uses it.
     */
    public int backgroundColor;
    public int textColor;
    public float textSize;
    public float cornerRadius;
    public float paddingStart;
    public float paddingEnd;
    public float marginStart;
    public float marginEnd;
    public float strokeWidth;
    public int strokeColor;
}
