package com.meltarix.portal.model;

/**
 * An attachment from a file or a content provider of the device.
 */
public class GenericComposeAttachment extends ComposeAttachment {
}
