/*
 * An empty class; its instances hold no fields and no data.
 */
package app.model.holder;

public class SignalModel {

}
