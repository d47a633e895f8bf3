package ui;

/**
 * One entry of a choice list: the wishlist's category filter (id and label) or the contact form's
 * topics (position and label).
 */
public class CategoryItem {
    private int id;
    private int position;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
