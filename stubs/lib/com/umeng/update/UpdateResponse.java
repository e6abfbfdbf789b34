// Stand-in for the Umeng update SDK (com.umeng.update), an update service that is not rebuilt:
// description of an available update.
package com.umeng.update;

/**
 * The stand-in never finds an update, so no instance is ever handed out.
 */
public class UpdateResponse {
}
