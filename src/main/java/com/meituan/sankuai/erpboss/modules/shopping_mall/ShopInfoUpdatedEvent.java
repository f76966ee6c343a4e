/*
 * An empty marker posted on RxBus after a save succeeds and the mall URL is received.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall;

public class ShopInfoUpdatedEvent {
}
