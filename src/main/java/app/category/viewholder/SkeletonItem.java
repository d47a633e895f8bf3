package app.category.viewholder;

/**
 * A placeholder row shown while a list loads; the adapter gives it the skeleton view type and
 * removeSkeletonItems takes it out when the real rows arrive.
 */
public class SkeletonItem {
}
