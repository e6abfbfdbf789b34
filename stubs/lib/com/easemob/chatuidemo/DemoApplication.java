// Stand-in for the Easemob chat UI library (com.easemob.chatuidemo), a chat service that is not
// rebuilt: the Application base class of the app.
package com.easemob.chatuidemo;

import android.app.Application;

/**
 * The stand-in chat needs no start-up work.
 */
public class DemoApplication extends Application {
}
