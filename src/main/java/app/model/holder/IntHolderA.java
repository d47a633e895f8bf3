package app.model.holder;

/**
 * Posted when the order confirmation closes with limited or sold-out products, so the bag reloads.
 */
public class IntHolderA {
}
