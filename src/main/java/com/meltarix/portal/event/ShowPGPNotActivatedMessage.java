package com.meltarix.portal.event;

/**
 * Posted sticky when an encrypted mail is opened on a device where PGP is not activated.
 */
public class ShowPGPNotActivatedMessage {
}
