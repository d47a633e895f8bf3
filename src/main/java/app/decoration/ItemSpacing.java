/*
 * Carries one item's layout values from a decoration into the applyOffsets implementations, which
 * read the fields and write the result into outRect. Builder gathers values through chained
 * setters, and build copies them into a new instance. Unset ints stay 0 and unset Rects stay null.
 * The Rects are passed by reference, so offsets written to itemSpacing.outRect land in the same
 * Rect object that was given to setOutRect.
 */
package app.decoration;

import android.graphics.Rect;

/**
 * 用来存储 [Decoration] 传递过去的参数.
 */
public class ItemSpacing {

  /**
   * 当前条目在移除隐藏的全部条目中的数据索引
   */
  public int position;
  /**
   * 隐藏的条目数量
   */
  public int offset;
  /**
   * 当前列表的条目数量
   */
  public int itemCount;
  /**
   * 列数
   */
  public int spanCount;
  /**
   * 当前条目的横向的索引位置
   */
  public int column;
  /**
   * 当前条目占用的跨度
   */
  public int spanSize;
  /**
   * 头布局(非条目)数量
   */
  public int headerCount;
  /**
   * 间距
   */
  public int spacing;
  /**
   * 给当前条目设置定制化间距, 优先级低于 [outRect]
   */
  public Rect spacingRect;
  /**
   * 给当前条目设置最终的间距, 会替换原布局的
   */
  public Rect outRect;

  /**
   * Each setter returns this so calls can chain. One Builder can be built more than once; each
   * build gives a separate ItemSpacing, but all of them share the same Rect objects.
   */
  public static class Builder {
    private int position;
    private int offset;
    private int itemCount;
    private int spanCount;
    private int spacing;
    private Rect spacingRect;
    private Rect outRect;
    private int column;
    private int spanSize;
    private int headerCount;

    public Builder setPosition(int position) {
      this.position = position;
      return this;
    }

    public Builder setOffset(int offset) {
      this.offset = offset;
      return this;
    }

    public Builder setItemCount(int itemCount) {
      this.itemCount = itemCount;
      return this;
    }

    public Builder setSpanCount(int spanCount) {
      this.spanCount = spanCount;
      return this;
    }

    public Builder setColumn(int column) {
      this.column = column;
      return this;
    }

    public Builder setSpanSize(int spanSize) {
      this.spanSize = spanSize;
      return this;
    }

    public Builder setHeaderCount(int headerCount) {
      this.headerCount = headerCount;
      return this;
    }

    public Builder setSpacing(int spacing) {
      this.spacing = spacing;
      return this;
    }

    public Builder setSpacingRect(Rect spacingRect) {
      this.spacingRect = spacingRect;
      return this;
    }

    public Builder setOutRect(Rect outRect) {
      this.outRect = outRect;
      return this;
    }

    /**
     * Column stays 0 unless it is set, and the decorations treat 0 as the first grid column.
     * Single-line callers must therefore set -1 explicitly to reach the column -1 path.
     */
    public ItemSpacing build() {
      ItemSpacing itemSpacing = new ItemSpacing();
      itemSpacing.position = position;
      itemSpacing.offset = offset;
      itemSpacing.spacing = spacing;
      itemSpacing.itemCount = itemCount;
      itemSpacing.column = column;
      itemSpacing.spanCount = spanCount;
      itemSpacing.spanSize = spanSize;
      itemSpacing.headerCount = headerCount;
      itemSpacing.spacingRect = spacingRect;
      itemSpacing.outRect = outRect;
      return itemSpacing;
    }
  }
}
