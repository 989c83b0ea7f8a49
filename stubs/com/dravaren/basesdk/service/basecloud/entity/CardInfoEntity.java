/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.basecloud.entity;

/** Card configuration; callers use the type only. */
public class CardInfoEntity {
}
