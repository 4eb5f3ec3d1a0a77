// Build script run by gmavenplus in generate-sources (see BUILD-RECIPE in the shared notes):
// puts AAR classes on the class path, makes R with Debian's aapt, gathers the sources that are in the
// build (README.md lists the ones that are not yet), and writes Robolectric's test_config.properties.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def prop = { String k -> project.properties.getProperty(k) }
File target = new File(project.build.directory); File base = project.basedir
String appPackage = prop('app.package'); String extraPackages = prop('app.extraPackages') ?: ''
File frameworkRes = new File('/usr/share/android-framework-res/framework-res.apk')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true; jarHandler.extension = 'jar'; jarHandler.language = 'java'
def resDirs = [], packages = [], extraJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(target, "aar/${a.groupId}.${a.artifactId}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        ant.delete(dir: dir, quiet: true); ant.unzip(src: a.file, dest: dir)
        if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                String t = f.text
                String u = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                u = u.replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                u = u.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
                if (t != u) f.text = u
            }
        }
        stamp.text = a.file.path
    }
    a.file = new File(dir, 'classes.jar'); a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${j.name}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = j; extraJars << x
    }
    if (a.scope != 'test') {
        if (new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res')
        def m = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
        if (m.find()) packages << m.group(1)
    }
}
project.artifacts.addAll(extraJars)

File rDir = new File(target, 'generated-sources/r'); File apk = new File(target, 'resources.ap_')
File manifest = new File(base, 'src/main/AndroidManifest.xml'); File assets = new File(base, 'src/main/assets')
if (!frameworkRes.isFile()) throw new IllegalStateException("missing ${frameworkRes}: apt-get install aapt android-framework-res")
ant.delete(dir: rDir, quiet: true)
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path, '-I', frameworkRes.path]
// The app's resources, copied so that -Dbuild.trackedOnly=true can leave out files git does not track yet.
File resBuild = new File(target, 'res-build')
ant.delete(dir: resBuild, quiet: true)
def trackedRes = ['git', '-C', base.path, 'ls-files', 'src/main/res'].execute().text.readLines()*.substring('src/main/res/'.length())
ant.copy(todir: resBuild) {
    fileset(dir: new File(base, 'src/main/res')) {
        if (System.getProperty('build.trackedOnly') == 'true') (trackedRes + ['-none-']).each { include(name: it) }
    }
}
cmd += ['-S', resBuild.path]
resDirs.each { cmd += ['-S', it.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]
def extra = ((extraPackages.split(/[:,\s]+/) as List) + packages).findAll { it && it != appPackage }.unique()
cmd += ['-J', rDir.path, '-F', apk.path, '--extra-packages', extra.join(':')]
def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String out = p.inputStream.text
if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${out}")
rDir.eachFileRecurse { f ->   // androidx.core >= 1.7 reads ColorStateListItem_android_lStar
    if (f.name == 'R.java') {
        String t = f.text
        def m = t =~ /public static final int ColorStateListItem_lStar\s*=\s*(\d+);/
        if (m.find() && !t.contains('ColorStateListItem_android_lStar'))
            f.text = t.replace(m.group(0), m.group(0) + "\n        public static final int ColorStateListItem_android_lStar=${m.group(1)};")
    }
}

// BuildConfig, as Android's build would make it; the WeChat app id is the placeholder the code uses elsewhere.
File buildConfig = new File(rDir, appPackage.replace('.', '/') + '/BuildConfig.java')
buildConfig.text = """package ${appPackage};

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "${appPackage}";
    public static final String WX_APPID = "${prop('app.wxAppId')}";
}
"""

// The sources in the build: src/main/java less the files README.md lists as not yet in the build,
// plus the library stand-ins under stubs/lib. They are copied to one folder that both compilers read.
def readme = new File(base, 'README.md').text
def section = readme.find(/(?s)<!-- not-in-build -->(.*?)<!-- \/not-in-build -->/) { all, body -> body } ?: ''
// -Dbuild.include=glob,glob (paths under src/main/java) builds listed files anyway, to try them.
def included = (System.getProperty('build.include') ?: '').split(',')*.trim().findAll { it }
        .collect { java.nio.file.FileSystems.default.getPathMatcher("glob:${it}") }
def excluded = (section =~ /`src\/main\/java\/([^`]+)`/).collect { it[1] }
        .findAll { f -> !included.any { it.matches(java.nio.file.Paths.get(f)) } }
File srcBuild = new File(target, 'src-build')
ant.delete(dir: srcBuild, quiet: true)
// Files git does not track yet are work in progress: they come in only through -Dbuild.include.
def tracked = ['git', '-C', base.path, 'ls-files', 'src/main/java'].execute().text.readLines()*.substring('src/main/java/'.length())
File javaRoot = new File(base, 'src/main/java')
javaRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = javaRoot.toPath().relativize(f.toPath()).toString()
    if (rel !in tracked && !included.any { it.matches(java.nio.file.Paths.get(rel)) }) excluded << rel
}
ant.copy(todir: srcBuild, preservelastmodified: true) {
    fileset(dir: javaRoot) { excluded.each { exclude(name: it) } }
}
File stubLib = new File(base, 'stubs/lib')
def trackedStubs = ['git', '-C', base.path, 'ls-files', 'stubs/lib'].execute().text.readLines()*.substring('stubs/lib/'.length())
if (stubLib.isDirectory()) ant.copy(todir: srcBuild, preservelastmodified: true) {
    fileset(dir: stubLib) { if (System.getProperty('build.trackedOnly') == 'true') (trackedStubs + ['-none-']).each { include(name: it) } }
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(srcBuild.path)
project.addCompileSourceRoot(rDir.path)
['stubs/server/java', 'stubs/host/java'].each { d -> if (new File(base, d).isDirectory()) project.addTestCompileSourceRoot(new File(base, d).path) }

File cfg = new File(target, 'test-classes/com/android/tools/test_config.properties'); cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""
