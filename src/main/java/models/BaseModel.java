package models;

/**
 * Base of the small value models (pairs of labels and values).
 */
public class BaseModel {
}
