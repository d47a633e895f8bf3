/*
 * Declares an empty marker interface that has no members to implement.
 */
package com.telmetix.client.module.coupon.bean

interface PageStatus
