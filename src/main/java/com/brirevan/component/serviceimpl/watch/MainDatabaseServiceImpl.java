/*
 * Hands other modules the main module's shared CommonDatabase, taken from the
 * MainModuleDatabaseHelper singleton on every call.
 */
package com.brirevan.component.serviceimpl.watch;

import com.brirevan.component.api.watch.IMainDatabaseService;
import com.brirevan.data.phone.database.ormlite.CommonDatabase;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

/**
 *
 * description : 模块间返回模块的数据库 singleton
 */

public class MainDatabaseServiceImpl implements IMainDatabaseService {
  @Override
  public CommonDatabase getDatabaseInstance() {
    return MainModuleDatabaseHelper.getInstance().getDatabase();
  }
}
