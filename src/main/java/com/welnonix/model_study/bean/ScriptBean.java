/*
 * Describes a study script as nested mutable objects: ScriptBean wraps a DataBean, which carries a
 * study_step list and a steps list, and each entry in steps holds its own step_detail list. Lombok
 * @Data generates accessors, equals, hashCode and toString at every level.
 */
package com.welnonix.model_study.bean;

import java.util.List;

import lombok.Data;

@Data
public class ScriptBean {

    public DataBean data;


    @Data
    public static class DataBean {

        public List<StudyStepBean> study_step;
        public List<StepsBean> steps;


        @Data
        public static class StudyStepBean {
            public String type;
            public String des;
            public String res;
            public String nextstep;

        }

        @Data
        public static class StepsBean {
            public String step_name;

            public List<StepDetailBean> step_detail;


            @Data
            public static class StepDetailBean {
                public String type;
                public String des;
                public String res;
                public String nextstep;
                public int score_top;
                public int score_bottom;
                public int result;
                public String default_res;
                /**
                 * Like score_top, score_bottom and result, this defaults to 0 if it is never
                 * assigned.
                 */
                public int time;


            }
        }
    }
}
