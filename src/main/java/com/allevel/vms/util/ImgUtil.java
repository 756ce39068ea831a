/*
 * Resizes images by running an external converter program. zoomFile fits the source into a maximum
 * box while keeping its aspect ratio, builds the command line, runs it through RunScript and
 * judges success from the printed output. readImage supplies the source dimensions.
 */
package com.allevel.vms.util;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class ImgUtil
{
	static Logger log = Logger.getLogger(ImgUtil.class);
	public ImgUtil()
	{

	}

	/**
	 * 按照给定的宽/高取得图象文件 按图片比例取
	 * 
	 * @param sZoomName
	 *            转化软件路径和名称
	 * @param sFormat
	 *            文件类型
	 * @param sInFile
	 *            输入图象文件
	 * @param sOutFile
	 *            输出图象文件
	 * @param nMaxWidth
	 *            输出宽度
	 * @param nMaxHeight
	 *            输出高度
	 * @return 文件是否生成
	 */
	public static boolean zoomFile(String sZoomName, String sFormat, String sInFile, String sOutFile, int nMaxWidth,
			int nMaxHeight)
	{
		boolean bFlag = false;
		String sCMD = "";
		try
		{
			int nW = nMaxWidth;
			int nH = nMaxHeight;
			try
			{
				BufferedImage srcImg = readImage(sInFile);
				int nSrcW = srcImg.getWidth();
				int nSrcH = srcImg.getHeight();
				if (nSrcW == 0 || nSrcH == 0)
				{
					throw new Exception(srcImg + " error,(" + nSrcW + "," + nSrcH
							+ "):the width or the height of scaled BufferedImage is 0!");
				} // if

				if (nMaxWidth == 0 || nMaxHeight == 0)
				{
					throw new Exception(" error," + "(" + nMaxWidth + "," + nMaxHeight
							+ "):the maxwidth or the maxheight of scaling BufferedImage is 0!");
				} // if

				// Ratios are height over width. A 1000x500 source (0.5) fitted into 80x60 (0.75)
				// keeps width 80 and gets height 40. An 800x600 source (0.75) keeps height 60 and
				// gets width (int)(60/0.75) = 80.
				double dbSrcRatio = nSrcH * 1.0 / nSrcW;
				double dbMaxRatio = nMaxHeight * 1.0 / nMaxWidth;
				if (dbSrcRatio < dbMaxRatio)
				{
					nH = (int) (dbSrcRatio * nMaxWidth);
				}
				else
				{
					nW = (int) (nMaxHeight / dbSrcRatio);
				}
			} catch (Exception exx)
			{
				// Any failure to read or measure, including zero sizes, falls back to a height of
				// 80% of the maximum width, e.g. 80 gives 64.
				nH = (int) (nW * 0.8);
			}
			sCMD = sZoomName + " -o " + sOutFile + " -resize " + nW + " " + nH + " -in -1 " + sInFile;
			// GIF output adds 256-colour dithering and an explicit output format.
			if (sFormat.equalsIgnoreCase("gif"))
			{
				sCMD = sZoomName + " -out " + sFormat + " -dither -colors 256 -o " + sOutFile
						+ " -resize " + nW + " " + nH + " " + sInFile;
			}

			RunScript rs = new RunScript();
			rs.setCMD(sCMD);
			String sTxt = rs.runScript();
			log.warn("IMG COMMAND OUT:"+sTxt);
			int nIdx = sTxt.indexOf(" OK");
			int nIdx2 = sTxt.indexOf("NCONVERT");
			// Success needs " OK" anywhere in the output, or NCONVERT after its first character.
			if (nIdx >= 0 || nIdx2 > 0)
			{
				bFlag = true;
			}
		} catch (Exception ex)
		{
			// Failures are logged with the command line and reported as false.
			log.error(sCMD+ex.getMessage(), ex);
		}

		return bFlag;
	}

	/**
	 * 读取图象
	 * 
	 * @param sFile
	 *            图象文件名
	 * @return 图象
	 * @exception Exception
	 */
	public static synchronized BufferedImage readImage(String sFile) throws Exception
	{
		// 设定读取图片的文件
		File f = new File(sFile);
		// Rejects directories and missing paths. ImageIO.read can still return null for an
		// unsupported format, which zoomFile handles as a read failure.
		if (!f.isFile())
		{
			throw new Exception(f + " is not image file error!");
		}

		return ImageIO.read(f);
	} // readImage
	
	/**
	 * Sample run with an empty format, so the non-GIF command is built.
	 */
	public static void main(String[] args) {
		zoomFile("C:/Users/demo/Desktop/图片转换/NConvert-win/XnView/nconvert.exe", "", "C:/Users/demo/Desktop/图片转换/in/Hydrangeas.jpg",
		         "C:/Users/demo/Desktop/图片转换/in/Hydrangeas_m", 80, 60);
		
		
	}
	
} // ImgUtil Class
