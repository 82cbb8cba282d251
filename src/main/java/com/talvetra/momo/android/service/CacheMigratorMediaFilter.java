/*
 * Checks cached ".gif_" and ".mp4_" files against the migrator's cacheMap and expireDate, then
 * deletes or registers them. Like the image filter, it returns false on every path and works only
 * through side effects. Unrecorded files older than expireDate are deleted. Unrecorded newer ones
 * are backdated twelve days and saved with their absolute path as both key and path.
 */
package com.talvetra.momo.android.service;

import com.talvetra.momo.service.bean.CacheFileBean;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.Date;

class CacheMigratorMediaFilter implements FileFilter {
	final Date expireDate;
	final Initializer.CacheMigrator migrator;

	CacheMigratorMediaFilter(Initializer.CacheMigrator migrator, Date expireDate) {
		this.migrator = migrator;
		this.expireDate = expireDate;
	}

	@Override
	public boolean accept(File file) {
		if (file.exists() && (file.getName().endsWith(".gif_") || file.getName().endsWith(".mp4_"))) {
			CacheFileBean bean = (CacheFileBean) migrator.cacheMap.get(file.getAbsolutePath());
			if (bean == null) {
				// 没有记录且已过期的文件直接删除
				if (new Date(file.lastModified()).before(expireDate)) {
					file.delete();
					return false;
				}
				try {
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DAY_OF_YEAR, -12);
					Date time = calendar.getTime();
					file.setLastModified(time.getTime());
					CacheFileBean newBean = new CacheFileBean();
					newBean.key = file.getAbsolutePath();
					newBean.path = file.getAbsolutePath();
					newBean.time = time;
					migrator.cacheDao.save(newBean);
				} catch (Exception e) {
					file.delete();
					return false;
				}
			} else if (bean.time.before(expireDate)) {
				file.delete();
				migrator.removedKeys.add(bean.key);
			}
		}
		return false;
	}
}
