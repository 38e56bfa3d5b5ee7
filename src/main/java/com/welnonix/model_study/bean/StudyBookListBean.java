/*
 * Models a book-list response as three nested levels: the envelope's result holds a BooksBean,
 * which holds a book_type string and a list of BookListBean entries with an id, name, type, count
 * and image. Each getter and setter only reads or writes its public field. Callers walk from
 * result to books to book_list, and any of these can be null when unset.
 */
package com.welnonix.model_study.bean;

import java.util.List;

public class StudyBookListBean {

    public String msg;
    public ResultBean result;
    public int ret;
    public String toast;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public String getToast() {
        return toast;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Only wraps books, which adds one more level that must be null-checked on the way down.
     */
    public static class ResultBean {

        public BooksBean books;

        public BooksBean getBooks() {
            return books;
        }

        public void setBooks(BooksBean books) {
            this.books = books;
        }

        public static class BooksBean {

            public String book_type;
            /**
             * Stored as the caller's own reference, with no copy on set or get, so changes made
             * through the list returned by getBook_list also show up in this object.
             */
            public List<BookListBean> book_list;

            public String getBook_type() {
                return book_type;
            }

            public List<BookListBean> getBook_list() {
                return book_list;
            }



            public void setBook_type(String book_type) {
                this.book_type = book_type;
            }

            public void setBook_list(List<BookListBean> book_list) {
                this.book_list = book_list;
            }


            /**
             * Static nested at the deepest level, so list entries can be created without any outer
             * instance.
             */
            public static class BookListBean {

                /**
                 * The int fields default to 0 when unset, while image and textbook_name default to
                 * null.
                 */
                public int textbook_id;
                public String textbook_name;
                public int textbook_type;
                public int textbook_num;
                public String image;

                public int getTextbook_id() {
                    return textbook_id;
                }

                public String getTextbook_name() {
                    return textbook_name;
                }

                public int getTextbook_type() {
                    return textbook_type;
                }

                public int getTextbook_num() {
                    return textbook_num;
                }

                public String getImage() {
                    return image;
                }



                public void setTextbook_id(int textbook_id) {
                    this.textbook_id = textbook_id;
                }

                public void setTextbook_name(String textbook_name) {
                    this.textbook_name = textbook_name;
                }

                public void setTextbook_type(int textbook_type) {
                    this.textbook_type = textbook_type;
                }

                public void setTextbook_num(int textbook_num) {
                    this.textbook_num = textbook_num;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }
        }
    }
}
