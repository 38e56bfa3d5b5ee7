package com.dordeza.model_main.bean.study;

import java.util.List;

import lombok.Data;

/**
 * Reply of the textbook picker index: groups of books (book_type is the group title, "我的" the
 * user's own books); a group with a press list lets the user pick another press.
 */
@Data
public class StudySelectBookBean {

    public int ret;
    public String msg;
    public String toast;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public List<BooksBean> books;

        @Data
        public static class BooksBean {

            public int classify_id;
            public String press_name;
            public String book_type;
            public List<PressListBean> press_list;
            public List<BookListBean> book_list;

            @Data
            public static class PressListBean {

                public int press_id;
                public String press_name;
            }

            @Data
            public static class BookListBean {

                public int textbook_id;
                public String textbook_name;
                public int textbook_num;
                public int textbook_type;
                public String image;
            }
        }
    }
}
