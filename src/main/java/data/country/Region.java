package data.country;

/*
 * 区，国家或者州
 */
public interface Region {

    /**
     * 获取地区的id
     */
    String getId();

    /**
     * 获取地区的名称
     */
    String getName();

    /**
     * 是否有下一级地区
     */
    boolean haveNextLevel();
}
