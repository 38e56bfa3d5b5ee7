/*
 * Fills SelectLanguageAct's side field from the launching intent's "type" int extra during ARouter
 * injection, keeping the field's current value when the extra is absent.
 */
package com.dordeza.model_select_language.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectLanguageAct$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectLanguageAct substitute = (SelectLanguageAct)target;
    substitute.side = substitute.getIntent().getIntExtra("type", substitute.side);
  }
}
