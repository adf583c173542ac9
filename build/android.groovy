// Android side of the Maven build: puts AAR classes on Maven's class paths, packages the resources
// with Debian's aapt v1 (every id pinned to the committed R.java and checked), and runs the data
// binding layout tools. Run by gmavenplus at generate-sources.
import android.databinding.tool.BaseDataBinder
import android.databinding.tool.LayoutXmlProcessor
import android.databinding.tool.store.LayoutInfoInput
import android.databinding.tool.writer.JavaFileWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

class SourceWriter extends JavaFileWriter {
    File dir
    void writeToFile(String name, String contents) {
        File f = new File(dir, name.replace('.', '/') + '.java')
        f.parentFile.mkdirs()
        f.setText(contents, 'UTF-8')
    }
    void deleteFile(String name) { new File(dir, name.replace('.', '/') + '.java').delete() }
}

def base = project.basedir
def target = new File(project.build.directory)
def gen = new File(target, 'generated-sources')
def appPkg = project.properties['app.package']
def frameworkRes = project.properties['android.jar']
def targetSdk = project.properties['target.sdk']

def run = { List<String> cmd ->
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = p.inputStream.getText('UTF-8')
    if (p.waitFor() != 0) throw new IllegalStateException("failed: ${cmd.take(3).join(' ')} ...\n" + out)
}

// 1. The two compiler plugins are built for kotlin-compiler-embeddable; kotlin-maven-plugin runs
//    the plain compiler, so map their shaded IntelliJ class names back.
def remapper = new Remapper() {
    String map(String name) {
        name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name
    }
}
def pluginDir = new File(target, 'kotlin-plugins')
['kotlin-android-extensions': 'android-extensions.jar', 'kotlin-parcelize-compiler': 'parcelize.jar'].each { from, to ->
    def src = new File(pluginDir, "${from}-${project.properties['kotlin.version']}.jar")
    new ZipOutputStream(new FileOutputStream(new File(pluginDir, to))).withCloseable { out ->
        new ZipFile(src).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                byte[] data = zip.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0)
                    data = writer.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name))
                out.write(data)
                out.closeEntry()
            }
        }
    }
}

// 2. Unpack every AAR and let its classes.jar stand for it on the class paths.
def unzip = { File zipFile, File dir ->
    new ZipFile(zipFile).withCloseable { zip ->
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
    }
}
def libRes = []
def extraPackages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new ZipOutputStream(new FileOutputStream(classes)).close()
    a.file = classes
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    // 3. Resources of the compile-scope libraries, rewritten where aapt v1 refuses them.
    def res = new File(dir, 'res')
    if (a.scope == 'compile' && res.isDirectory()) {
        def staged = new File(target, "android/libres/${a.artifactId}")
        staged.deleteDir()
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def out = new File(staged, res.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) {
                def text = f.getText('UTF-8')
                        .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?\s*\/>/, '<attr name="$1"/>')
                if (f.parentFile.name.startsWith('layout')) text = text.replace('"@id/', '"@+id/')
                out.setText(text, 'UTF-8')
            } else {
                out.bytes = f.bytes
            }
        }
        libRes << staged
        def rTxt = new File(dir, 'R.txt')
        if (rTxt.exists() && rTxt.length() > 0) {
            def m = new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/
            if (m.find() && !extraPackages.contains(m.group(1))) extraPackages << m.group(1)
        }
    }
}

// 4. Stage the app's resources and strip the data-binding wrappers from its layouts.
def appResIn = new File(target, 'android/res-in')
def appRes = new File(target, 'android/res')
[appResIn, appRes].each { it.deleteDir() }
new File(base, 'src/main/res').eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def out = new File(appResIn, new File(base, 'src/main/res').toPath().relativize(f.toPath()).toString())
    out.parentFile.mkdirs()
    out.bytes = f.name.endsWith('.xml') && f.parentFile.name.startsWith('layout') ?
            f.getText('UTF-8').replace('"@id/', '"@+id/').getBytes('UTF-8') : f.bytes
}
def layoutInfo = new File(target, 'databinding/layout-info')
def classLog = new File(target, 'databinding/class-log')
def logDir = new File(target, 'databinding/log')
[layoutInfo, classLog, logDir].each { it.deleteDir(); it.mkdirs() }
def processor = new LayoutXmlProcessor(appPkg, new SourceWriter(dir: layoutInfo),
        { File f -> f } as LayoutXmlProcessor.OriginalFileLookup, true)
processor.processResources(new LayoutXmlProcessor.ResourceInput(false, appResIn, appRes), false, true)
processor.writeLayoutInfoFiles(layoutInfo)

// 5. Pin every id of the committed R.java.
def readIds = { File rJava ->
    def ids = [:]
    def type = null
    rJava.eachLine('UTF-8') { line ->
        def c = line =~ /public static final class (\w+)/
        if (c.find()) type = c.group(1)
        def v = line =~ /public static final int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+);/
        if (v.find()) ids["${type}/${v.group(1)}"] = Long.decode(v.group(2)).intValue()
    }
    ids
}
def committed = readIds(new File(base, 'src/main/java/' + appPkg.replace('.', '/') + '/R.java'))
def styleNames = [:]
appRes.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (f.parentFile.name.startsWith('values')) (f.getText('UTF-8') =~ /<style name="([^"]+)"/).each { styleNames[it[1].replace('.', '_')] = it[1] }
}
def pub = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
committed.each { key, value ->
    def (t, n) = key.split('/')
    if (t == 'style') n = styleNames[n] ?: n
    if (t == 'id') pub << "  <item type=\"id\" name=\"${n}\"/>\n"
    pub << "  <public type=\"${t}\" name=\"${n}\" id=\"0x${Integer.toHexString(value)}\"/>\n"
}
new File(appRes, 'values').mkdirs()
new File(appRes, 'values/zz_public.xml').setText(pub.append('</resources>\n').toString(), 'UTF-8')

// 6. Package the resources.
def rDir = new File(gen, 'android-r')
rDir.deleteDir()
rDir.mkdirs()
def apk = new File(target, 'android/resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', frameworkRes, '--min-sdk-version', '21', '--target-sdk-version', targetSdk,
           '-m', '-J', rDir.path, '-F', apk.path, '-S', appRes.path]
libRes.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', extraPackages.join(':')]
run(cmd)

// 7. aapt's values must be the committed ones; the committed R.java is the one compiled.
def generatedR = new File(rDir, appPkg.replace('.', '/') + '/R.java')
def made = readIds(generatedR)
def wrong = committed.findAll { k, v -> made[k] != v }
if (wrong) throw new IllegalStateException('resource ids differ from R.java: ' + wrong.collect { k, v -> "$k=${made[k]} (R.java $v)" }.join(', '))
generatedR.delete()

// 8. The binding base classes, and one class that sets the data-binding processor off.
def bindingDir = new File(gen, 'databinding-base')
bindingDir.deleteDir()
def writer = new SourceWriter(dir: bindingDir)
def args = new LayoutInfoInput.Args([], [], layoutInfo, [], classLog, logDir, appPkg, false, null, true, false, true)
new BaseDataBinder(new LayoutInfoInput(args), { pkg, layout -> appPkg }).generateAll(writer)
writer.writeToFile(appPkg + '.DataBindingTrigger',
        "package ${appPkg};\n\n@androidx.databinding.BindingBuildInfo\nclass DataBindingTrigger {\n}\n")

// 9. Where Robolectric finds the manifest and the packaged resources.
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=${appPkg}\n"
