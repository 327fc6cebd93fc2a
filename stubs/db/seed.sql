-- Stand-in data, not part of this service.
-- The company's published recording templates (sys_word) and their questions (sys_word_question)
-- are entered by the company's own administration. This file stands in for them for the
-- configured company code (third.companyCode 1001), so that a new product gets its two templates:
-- one latest published ordinary template (doubleType 1) and one latest published AI template
-- (doubleType 2), publishStatus 1, isLatestVersion 1, isDelete 0, each with its questions.
-- Fixed ids and INSERT IGNORE: the file can be applied again.

INSERT IGNORE INTO sys_word (sysWordId, doubleType, publishStatus, isLatestVersion, companyCode, isDelete) VALUES
    (1001001, 1, 1, 1, 1001, 0),
    (1001002, 2, 1, 1, 1001, 0);

INSERT IGNORE INTO sys_word_question (id, sysWordId, questionType, riskMatchType, questionContent, questionSort, companyCode, isDelete) VALUES
    (1001101, 1001001, 1, 1, 'Please state your name and confirm that you are buying this product of your own free will.', 1, 1001, 0),
    (1001102, 1001001, 1, 1, 'Have you read and understood the product contract and its risk disclosure?', 2, 1001, 0),
    (1001201, 1001002, 1, 1, 'Please look at the camera and state your name and the product you are buying.', 1, 1001, 0),
    (1001202, 1001002, 1, 1, 'Do you confirm that the risk level of this product matches your risk tolerance?', 2, 1001, 0);
