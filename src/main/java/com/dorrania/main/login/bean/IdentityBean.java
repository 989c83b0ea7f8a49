/*
 * Identity list item with no fields beyond its multi-item base.
 */
package com.dorrania.main.login.bean;

import com.dorrania.main.bean.BaseMultiItemEntity;

public class IdentityBean extends BaseMultiItemEntity {
}
