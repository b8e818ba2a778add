/*
 * Routes permission results for MainActivity by request code. For 10100 it calls the grant, denial
 * or rationale handler, and it reports that a rationale is wanted. Any other code does nothing and
 * reports false.
 */
package teacher.longke.com.teacher;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {

  @Override
  public void grant(MainActivity source, int requestCode) {
    switch(requestCode) {
      // 10100 has to equal BASIC_PERMISSION_REQUEST_CODE in MainActivity. If only one of them
      // changes, results for the basic request fall into default and are dropped.
      case 10100:
        source.onBasicPermissionSuccess(); // BASIC_PERMISSION_REQUEST_CODE
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(MainActivity source, int requestCode) {
    switch(requestCode) {
      case 10100:
        source.onBasicPermissionFailed(); // BASIC_PERMISSION_REQUEST_CODE
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(MainActivity source, int requestCode) {
    switch(requestCode) {
      case 10100:
        source.whyNeedPermissions(); // BASIC_PERMISSION_REQUEST_CODE
        break;
      default:
        break;
    }
  }

  /**
   * 获取当前回调是否使用rationale回调，有需要的返回true，否则返回false
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      case 10100:
        return true;
      default:
        break;
    }
    return false;
  }
}
