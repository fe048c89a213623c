package com.norvatec.multipoint.sal.thor.api;

/**
 * Base of every thor request; the request itself is its JSON.
 */
public class CommonRequest {
}
