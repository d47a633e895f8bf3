/*
 * Fieldless serializable event class whose type alone is the message it carries.
 */
package com.telmetix.client.eventbus;

import java.io.Serializable;

public class ClearanceToTopEvent implements Serializable {
}
