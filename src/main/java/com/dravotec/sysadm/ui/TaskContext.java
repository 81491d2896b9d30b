package com.dravotec.sysadm.ui;

/**
 * The context of a task. Its bundle, TaskContextP, holds resources shared by tasks and
 * plugins. The task framework fills this class in.
 */
public class TaskContext {
}
