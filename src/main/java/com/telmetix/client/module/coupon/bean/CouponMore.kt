/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package com.telmetix.client.module.coupon.bean

class CouponMore
