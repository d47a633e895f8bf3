/*
 * An empty class with no fields or methods and, unlike the other beans here, it is not
 * Serializable.
 */
package com.telmetix.client.module.shopcart.bean;

public class ViewMoreBean {

}
