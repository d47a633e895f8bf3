package app.model.holder;

/**
 * Posted after a third-party sign-in, so the cart, coupon and address screens reload; number
 * says which change it was (0 unless set).
 */
public class ThirdPartySignedInEvent {
    public int number;
}
