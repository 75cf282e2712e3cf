/*
 * Changes nothing in AnswerDAO: starts empty and submits with paper id 0.
 */
package com.nd.up91.view.quiz.dao;

/**
 * 章节练习的答案：从空开始，作为练习上传。
 */
public class AnswerSpecDAO extends AnswerDAO {

    private static final long serialVersionUID = 1L;
}
