package ui;

/**
 * What a TopicPopup tells its screen: the topic picked (and the one it replaces), and that the
 * popup closed.
 */
public interface TopicSelectListener {
    void onSelected(CategoryItem category);

    void onChanged(CategoryItem newCategory, CategoryItem oldCategory);

    void dismiss();
}
