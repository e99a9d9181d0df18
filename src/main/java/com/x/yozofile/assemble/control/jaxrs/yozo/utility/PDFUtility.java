/*
 * Extracts plain text from a PDF file with PDFBox and can save that text as a UTF-8 .txt file
 * named after an index path. readPDF does the parsing and text stripping and returns null on any
 * failure. readPdfToSaveText feeds that result to DocumentManager.writeStringToFile.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo.utility;

import com.x.base.core.project.logger.Logger;
import com.x.base.core.project.logger.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.io.RandomAccessBuffer;
import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class PDFUtility {

    private static Logger logger = LoggerFactory.getLogger(PDFUtility.class);

    /** 左边距 */
    public static final float MARGIN_LEFT = 50;
    /** 右边距 */
    public static final float MARGIN_RIGHT = 50;
    /** 上边距 */
    public static final float MARGIN_TOP = 50;
    /** 下边距 */
    public static final float MARGIN_BOTTOM = 50;
    /** 行间距 */
    public static final float SPACING = 20;

    public static String readPDF(String fileName) {
        String readContent = null;
        File f = new File(fileName);
        FileInputStream is = null;
        PDDocument pdfdocument = null;
        try {
            is = new FileInputStream(fileName);
            // RandomAccessBuffer copies the whole input stream into memory before the parser reads
            // it.
            PDFParser parser = new PDFParser(new RandomAccessBuffer(is));
            parser.parse();
            pdfdocument = parser.getPDDocument();
            PDFTextStripper stripper = new PDFTextStripper();
            readContent = stripper.getText(pdfdocument);
        } catch (Exception e) {
            // Any parse or read error is only logged at debug level and swallowed, so callers see
            // a null return rather than an exception.
            logger.debug("读取PDF文件" + f.getAbsolutePath() + "生失败！" + e);
        } finally {
            // The stream and the document are closed in separate try blocks, so a failure closing
            // one does not skip closing the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if (pdfdocument != null) {
                try {
                    pdfdocument.close();
                } catch (IOException e) {

                }
            }
        }
        return readContent;
    }

    public static String readPdfToSaveText(String path, String indexFilePath) throws IOException {

        // txt is null here if extraction failed.
        String txt = PDFUtility.readPDF(path);
        // For example, an indexFilePath of "/data/idx/a1" gives "/data/idx/a1.txt".
        String txtPath = indexFilePath + ".txt";
        DocumentManager.writeStringToFile(txtPath, txt, "utf-8");
        return txtPath;
    }

    /**
     * Runs the same read-and-save steps as readPdfToSaveText on one fixed local file.
     */
    public static void main(String[] args) {
        String txt = PDFUtility.readPDF("F:\\资源库\\JPA_官方文档.pdf");

        String txtPath = "F:\\资源库\\JPA_官方文档.txt";
        try {
            DocumentManager.writeStringToFile(txtPath, txt, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
