/*
 * Enum with one constant, multiPointDentist, naming a role.
 */
package com.norvatec.multipoint.sal.uc;

public enum Role {
	multiPointDentist
}
