/*
 * Lets a container hand out its pages as PageStackEntry objects that can be saved.
 */
package com.meituan.mmp.lib;

import java.util.Stack;

import unnamed.PageStackEntry;

/**
 * What holds a mini program's pages, as a stack that can be saved and rebuilt.
 */
public interface PageContainer {

    Stack<PageStackEntry> getPageStack();
}
