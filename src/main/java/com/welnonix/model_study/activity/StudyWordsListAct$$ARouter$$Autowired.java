/*
 * Fills StudyWordsListAct fields from its launching intent when ARouter injects that activity.
 */
package com.welnonix.model_study.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class StudyWordsListAct$$ARouter$$Autowired implements ISyringe{
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudyWordsListAct substitute = (StudyWordsListAct)target;
    // Each int falls back to the field's current value when its extra is missing, while the two
    // strings become null instead.
    substitute.textbookId = substitute.getIntent().getIntExtra("textbook_id", substitute.textbookId);
    substitute.lessonType = substitute.getIntent().getIntExtra("lesson_type", substitute.lessonType);
    substitute.textbookType = substitute.getIntent().getIntExtra("textbook_type", substitute.textbookType);
    substitute.version = substitute.getIntent().getIntExtra("version", substitute.version);
    substitute.textbookName = substitute.getIntent().getStringExtra("textbook_name");
    substitute.titleName = substitute.getIntent().getStringExtra("title_name");
  }
}
