package startup;

import com.syrovia.view.CmActivity;

/**
 * 应用程序的初始化：在第一个跟踪的界面（同意用户协议之后）执行一次。
 */
public interface Initializer {
    void init(CmActivity activity);
}
